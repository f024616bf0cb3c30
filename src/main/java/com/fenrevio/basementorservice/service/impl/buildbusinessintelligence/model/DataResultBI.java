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

    public DataResultBI(InputStream inputStream, String texto) {
        // DRAFT-BODY
    }

    public DataResultBI(List list) {
        // DRAFT-BODY
    }

    public DataResultBI(List<Map> list) {
        // DRAFT-BODY
    }

    public DataResultBI() {
    }
}
