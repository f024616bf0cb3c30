package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementortools.tools.string.ToolString;

public class CompBusinessIntelligence {

    public void generateSerialBI(BusinessIntelligence bi){
        String serial = "";
        serial += ToolString.completaZeros(ToolString.refina(bi.getEmpresa().getPessoa().getComplemento().getCnpj()), 14, true);
        serial += ToolString.completaZeros(ToolString.refina(bi.getPessoaResponsavel().getComplemento().getCnpj()), 14, true);
        serial += ToolString.completaZeros((bi.getIdentificador()).toString(), 6,true);

        bi.setSerialLocalBI(serial);
    }

}
