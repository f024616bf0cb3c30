package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import com.fenrevio.basementor.constants.enums.businessintelligence.EnumConstBIOutputType;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligencePref;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * What a BI builder produces and the outputters read: the rows (or an XML stream), the BI and the
 * profile it was built for, its parameters, and the output type and file name the BI code chose.
 */
@Getter
@Setter
public class DataResultBI {

    private File arquivoGerado;
    private BusinessIntelligence businessIntelligence;
    private DTOBusinessIntelligenceDet businessIntelligenceDTO;
    private List<Map> data;
    private String fileOutputName;
    private DataParamsBI parameters;
    private BusinessIntelligencePref perfil;
    private EnumConstBIOutputType resultType;
    private String tagInicialXml;
    private InputStream xml;

    public DataResultBI() {
    }

    /**
     * A result whose rows were read into maps, one map per row keyed by column or alias.
     */
    public DataResultBI(List<Map> data) {
        this.data = data;
    }

    /**
     * A result read from an XML file: the report takes the stream as its data source, starting at
     * the given tag.
     */
    public DataResultBI(InputStream xml, String tagInicialXml) {
        this.xml = xml;
        this.tagInicialXml = tagInicialXml;
    }
}
