package com.altevel.bean;

/**
 * Any reply read for its status only: the generic reply that the other callbacks read as
 * UserDetailResopnse.
 */
public class CommonResponse extends UserDetailResopnse {
}
