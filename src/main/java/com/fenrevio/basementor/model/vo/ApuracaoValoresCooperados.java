/*
 * JPA entity for a dated, described record tied to one Empresa, two GrupoDeBaixa rows and a
 * LoteContabil. It owns a list of ItemApuracaoValoresCooperados children that are persisted and
 * removed together with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ApuracaoValoresCooperados implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataBaixa;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * This field and the next both point at GrupoDeBaixa through separate foreign key columns, so
     * one row may reference two different groups or the same group twice.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_BAIXA_PAGAMENTO")
    private GrupoDeBaixa grupoBaixaPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_BAIXA_RECEBIMENTO")
    private GrupoDeBaixa grupoBaixaRecebimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    /**
     * Unidirectional: the foreign key ID_APUR_VALOR_COOPE_VALOR_COOPE sits in the child table and
     * is written from this list, and taking an item out of the list deletes its row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_APUR_VALOR_COOPE_VALOR_COOPE")
    private List<ItemApuracaoValoresCooperados> valoresCooperados = new ArrayList<>();
}
