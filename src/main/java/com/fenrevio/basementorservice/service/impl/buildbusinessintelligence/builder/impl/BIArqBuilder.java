/*
 * Builds a file-based BI result: it wraps the given input stream and the configured start tag into
 * a DataResultBI without reading the stream. As a Hibernate ResultTransformer it also turns each
 * row into a map from alias to value.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.BIBaseBuilder;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

import org.hibernate.transform.ResultTransformer;

public class BIArqBuilder extends BIBaseBuilder implements ResultTransformer {

    public BIArqBuilder(BusinessIntelligence bi, DataParametersBI dpr, DaoBuildBusinessIntelligenceImpl dao, InputStream arq) {
        super(bi, dpr, dao, arq);
    }

    @Override
    public DataResultBI buildBI() throws ExceptionBuildBI {
        // An empty tag is used when the BI has no BusinessIntConsArq configuration.
        String tagInicial = ((getBi().getBusinessIntConsArq() != null) ? getBi().getBusinessIntConsArq().getTagInicial() : "");
        DataResultBI d = new DataResultBI(this.getInputStreamArq(), tagInicial);
        d.setParameters(convertParams(this.getParams()));
        d.setBusinessIntelligence(this.getBi());
        return d;
    }

    @Override
    public Object transformTuple(Object os[], String[] strings) {
        // LinkedHashMap keeps the column order of the query, e.g. aliases [id, nome] with values
        // [1, "A"] give {id=1, nome="A"}.
        LinkedHashMap t = new LinkedHashMap();
        for (int i = 0; i < os.length; i++) {
            Object o = os[i];
            t.put(strings[i], o);
        }
        return t;
    }

    @Override
    public List transformList(List list) {
        return list;
    }

}
