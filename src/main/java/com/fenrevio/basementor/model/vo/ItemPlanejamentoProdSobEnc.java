package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ItemPlanejamentoProdSobEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
    private GradeItemPedido gradeItemPedido;
    private String itemPlanProducaoOS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_PROD_SOB_ENC")
    private PlanejamentoProdSobEnc planejamentoProdSobEnc;
}
