/*
 * Holds a public key in text form and an application secret as public static fields read directly
 * by other code. Neither field is final, so any code can reassign them at runtime.
 */
package com.ralvetec.client.dfp.android.support.crypto;

public class Keys
{
  public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2QdMdVzZgeUaZ4xbnftq\n9NtQ73h5hRR/VOt/qBQB5HbtM0fdVA+vK9S2dtehhbUXpPhotNK4wZiAAypcLgiz\nZJvXpy6yJqzO6cKU/7uwQfgqwvFgpJic8Mw6I7Z8U3Ik730cqMmTfeVzo7+TN5Nj\nei5xqC1xOVLFq/4yCzFpDb8s9hJqXUNVkM9eX0VZJWOE/EJyKgMQ+hWVcIGY83Aq\n2jJxvKKm8/vv0rqVYVMcZFP4tYAhI8Cja+u4mzGUhq65HuNxACzLiXvX1Mdq9uR3\nMP/y7xsbt3pFgUwsIF+xFIg1nB70kIKhDj/13e+LDKWddJ7lqOTfwou8BmgVIP07\njQIDAQAB";
  public static String appSecret = "YOUR_APP_SECRET";
}
