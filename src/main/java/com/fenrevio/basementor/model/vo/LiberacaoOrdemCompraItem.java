/*
 * Entity for one item of a purchase-order release: its classification, species and group, released
 * and cancelled flags, a score, a value, and the releasing user and date. Its identity is the
 * database identifier. equals matches any instance with the same non-null identifier, and hashCode
 * is one constant, so an item keeps its hash when persist assigns the identifier.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class LiberacaoOrdemCompraItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short cancelado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_ORDEM_COMPRA")
    private ClassificacaoOrdemCompra classificacaoOrdemCompra;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESPECIE")
    private Especie especie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LIBERACAO_ORDEM_COMPRA")
    private LiberacaoOrdemCompra liberacaoOrdemCompra;
    private Short liberado;
    private Double pontuacao;
    /**
     * Starts at 0.0, so a new item's value reads zero rather than null.
     */
    private Double valor = 0.0;
    private Date dataLiberacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_LIB_ORDEM_COMPRA_ITEM")
    private GrupoLiberacaoOrdemCompraItem grupoLibOrdemCompraItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public LiberacaoOrdemCompraItem() {
    }

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the release group being saved matches its items with the stored ones.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LiberacaoOrdemCompraItem)) {
            return false;
        }
        // Both sides are read through getIdentificador rather than the field. Two unsaved items
        // (null identifiers) are therefore equal only when they are the same instance, which the
        // first check catches.
        Long id = getIdentificador();
        return id != null && id.equals(((LiberacaoOrdemCompraItem) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Every instance returns the same value, so an item placed in a HashSet before saving is
        // still found after its identifier is generated; all items share one bucket.
        return LiberacaoOrdemCompraItem.class.hashCode();
    }
}
