/*
 * Holds a fixed-length array of Node slots filled by position. getNode returns null both for an
 * empty slot and for an out-of-range index, and it logs only the out-of-range case. nullRemover
 * fills every empty slot with a node holding one space, so later reads of in-range positions get a
 * node.
 */
package com.syvovio.fw5.model;

import android.util.Log;

import java.io.Serializable;

/**
 * Fixed-size table of nodes.
 */
public class DataSourceTable implements Serializable {

    private Node[] nodeList;

    public DataSourceTable(int length) {
        this.nodeList = new Node[length];
    }

    public void addNode(int position,Node node){

        // An index outside 0..length-1 throws here, unlike in getNode.
        nodeList[position] = node;
    }

    public Node getNode(int position) {
        Node n = null;
        try{
            n = this.nodeList[position];
        }catch (ArrayIndexOutOfBoundsException ex){
            android.util.Log.e("Error DataSource Table", ex.getMessage()+"ErrorError");
        }
        return n;
    }


    public int getLength()
    {
        return this.nodeList.length;
    }

    // Replaces every empty slot with a node holding a single space
    public void nullRemover()
    {
        // run() executes on the calling thread, so the slots are filled before nullRemover
        // returns.
        Runnable remover = new Runnable() {
            @Override
            public void run() {
                int index =0;
                for (Node s : nodeList) {
                    if(s==null) {
                        Node n = new Node();
                        n.setNodeValue(" ");
                        nodeList[index] = n;

                    }
                    index++;
                }
            }
        };
        remover.run();
    }
}
