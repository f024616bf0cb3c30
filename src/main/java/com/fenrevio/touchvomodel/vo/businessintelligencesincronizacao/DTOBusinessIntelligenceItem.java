package com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceItem {

    private String detalhes;
    private String serialLocalBI;
    private String descricao;
    private Long numeroControle;

    public DTOBusinessIntelligenceItem() {
    }
}
