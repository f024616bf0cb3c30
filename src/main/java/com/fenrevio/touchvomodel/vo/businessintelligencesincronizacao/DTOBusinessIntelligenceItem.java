/*
 * Groups DTOBusinessIntelligenceItemDet rows, starting as an empty list, under a serialLocalBI, a
 * descricao and a Long numeroControle; DTOBusinessIntelligenceDet types numeroControle as a String
 * instead.
 */
package com.fenrevio.touchvomodel.vo.businessintelligencesincronizacao;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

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
