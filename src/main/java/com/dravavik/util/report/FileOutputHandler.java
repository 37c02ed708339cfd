/*
 * Appends each output's text plus a newline to a file. The file is opened in append mode on each
 * call and closed in finally even when the write fails. Any IOException, from opening, writing or
 * closing, becomes a ReportOutputException that names the file.
 */
package com.dravavik.util.report;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class FileOutputHandler implements OutputHandler {
    //uses append by default
    File file=null;
    
    /** Creates a new instance of FileOutputHandler */
    public FileOutputHandler(String filename) {
        file=new File(filename);
    }
    
    public void handleOutput(Output o)throws ReportOutputException{
        try{
            FileWriter writer=new FileWriter(file.toString(),true);
            try{
                writer.write(o.getString()+"\n");
            }
            finally{
                writer.close();
            }
        }
        catch(IOException e){
            throw new ReportOutputException("cannot write to file '"+file.toString()+"': "+e.toString());
        }
    }
}
