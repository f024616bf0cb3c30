/*
 * Persistent row linking a BemTipoDepreciacao, an ItemCiapDepreciacaoBaixaBem and a LoteContabil,
 * with two Double amounts, valorDeprecAcelerada and valorDepreciacao. It owns a list of
 * MovBemSpedPisCofins rows that are saved and deleted along with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class DepreciacaoBem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BEM_TIPO_DEPRECIACAO")
    private BemTipoDepreciacao bemTipoDepreciacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IT_CIAP_DEPRECIACA_BAIXA_BEM")
    private ItemCiapDepreciacaoBaixaBem itemCiapDepreciacaoBaixaBem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    /**
     * mappedBy requires MovBemSpedPisCofins to have a depreciacaoBem field; that field, not this
     * list, sets the foreign key, and removing an element here deletes its row.
     */
    @OneToMany(mappedBy = "depreciacaoBem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MovBemSpedPisCofins> movBemSpedPisCofins = new ArrayList<>();
    /**
     * Both amounts are nullable Double wrappers, and nothing here computes one from the other.
     */
    private Double valorDeprecAcelerada;
    private Double valorDepreciacao;
}
