/*
 * Returns the Word document built by AuxWordPrint as is, without converting it; the other word
 * outputters call the same gerarOutput and then convert its file.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.impl.word;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.outputter.word.AuxWordPrint;

public class BIWordOutputter
        extends BIBaseOutputter {

    @Override
    public DataOutputBI outputData(DataResultBI data, String fileName) throws ExceptionBuildBI {
        // There is no try block here, so whatever gerarOutput throws reaches the caller unchanged.
        return new AuxWordPrint().gerarOutput(data);
    }
}
