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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "INTE_COM_PROD_IT_LANC_CENT_CUST")
@Getter
@Setter
public class IntegComProdItemLancCentroCustro implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INTEGRACAO_COM_PRODUCAO_ITEM")
    private IntegracaoComProducaoItem integracaoComProducaoItem;

    public IntegComProdItemLancCentroCustro(LancamentoCentroCusto lancamentoCentroCusto) {
        // DRAFT-BODY
    }
}
