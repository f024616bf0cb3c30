/*
 * Top of a three-level budget plan. This record owns PlanejamentoOrcamentarioItem rows, and each
 * item owns PlanejamentoOrcamentarioItemPer rows holding the value budgeted per period. Both
 * levels cascade fully with orphan removal, so persisting or deleting a plan carries through to
 * every item and period reachable from its lists.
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
public class PlanejamentoOrcamentario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    /**
     * The mappedBy value must match the field planejamentoOrcamentario in
     * PlanejamentoOrcamentarioItem, which owns the foreign key. Set that field on every item added
     * here, or the link column stays null.
     */
    @OneToMany(mappedBy = "planejamentoOrcamentario", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PlanejamentoOrcamentarioItem> itens = new ArrayList<>();
    private Date dataUltModificacao;
    private Date dataAtualizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERVALOR_CONTROLE_GER")
    private IntervaloControleGer intervalorControleGer;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PACOTE_ORCAMENTARIO")
    private PacoteOrcamentario pacoteOrcamentario;
}
