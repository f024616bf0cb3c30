package com.fenrevio.basementorservice.integracoesterceiros.webreceita.auxmodel;

import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TempCulturas {

    private String idCultura;
    private String nomeCientifico;
    private OpcoesFaturamento nomeComum;

    public TempCulturas() {
    }
}
