/*
 * showRequestPermission is handed a UserResponse, which reports back one boolean granted result.
 */
package com.talrino.mobilerecharge;

public abstract interface AskagainCallback
{
  public abstract void showRequestPermission(UserResponse response);
  
  public static abstract interface UserResponse
  {
    public abstract void result(boolean granted);
  }
}
