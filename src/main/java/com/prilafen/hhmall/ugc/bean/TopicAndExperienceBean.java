/*
 * Pairs an int type with one experience row and one topic row so both kinds can sit in a single
 * list; the class itself does not enforce which row is set for a given type.
 */
package com.prilafen.hhmall.ugc.bean;

//话题和用户体验合并后的bean
public class TopicAndExperienceBean {

    int type;

    ExperienceBean.RowsBean experienceRowBean;

    TopicBean.RowsBean topicRowBean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ExperienceBean.RowsBean getExperienceRowBean() {
        return experienceRowBean;
    }

    public void setExperienceRowBean(ExperienceBean.RowsBean experienceRowBean) {
        this.experienceRowBean = experienceRowBean;
    }

    public TopicBean.RowsBean getTopicRowBean() {
        return topicRowBean;
    }

    public void setTopicRowBean(TopicBean.RowsBean topicRowBean) {
        this.topicRowBean = topicRowBean;
    }
}
