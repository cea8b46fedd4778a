package com.galtaria.model;

/** A server answer: its result code and result text. */
public class ResultInfo {

    private int resultCode;
    private String result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
