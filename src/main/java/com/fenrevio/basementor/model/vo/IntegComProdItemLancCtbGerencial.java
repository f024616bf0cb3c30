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
@Table(name = "INTEG_COM_PROD_IT_LANC_CTB_GER")
@Getter
@Setter
public class IntegComProdItemLancCtbGerencial implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INTEGRACAO_COM_PRODUCAO_ITEM")
    private IntegracaoComProducaoItem integracaoComProducaoItem;

    public IntegComProdItemLancCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial) {
        // DRAFT-BODY
    }
}
