package com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao;

import lombok.Getter;
import lombok.Setter;
import java.util.List;
import java.util.ArrayList;
import com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao.DTOBusinessIntelligenceItemDet;

@Getter
@Setter
public class DTOBusinessIntelligenceItem {

    private List<DTOBusinessIntelligenceItemDet> detalhes = new ArrayList<>();
    private String serialLocalBI;
    private String descricao;
    private Long numeroControle;

    public DTOBusinessIntelligenceItem() {
    }
}
