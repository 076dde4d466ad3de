/*
 * Stand-in for Sand pay's SpsDock (com.sand.sandbao.spsdock), which no registry serves: the result
 * callback (tn, result code "0000" paid / "0001" cancelled).
 */
package com.sand.sandbao.spsdock;

public interface ISpsListener {
    void spsReturn(String tn, String result);
}
