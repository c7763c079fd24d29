package com.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmokeTest extends AppTestCase {
    @Test
    public void loginTwice() throws Exception {
        assertEquals("enOperateResult_OK", login().getString("enOperateResult"));
    }
    @Test
    public void loginAgain() throws Exception {
        assertEquals("0-10001", login().getString("userid"));
    }
}
