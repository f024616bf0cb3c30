/*
 * JPA entity for a manufacturing lot of a Produto, holding its code, its fabrication, validity and
 * release dates, its block flag and status, the rule that generated it and the
 * FichaTecnicaLoteFabricacao rows it owns. Equality goes by database identifier, and toString
 * yields the lot code.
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
public class LoteFabricacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoAgregacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFI_GERAR_LOTE_AUTO")
    private ConfiGerarLoteAutoProd confiGerarLoteAuto;
    private Date dataFabricacao;
    private Date dataValidade;
    /**
     * The children hold the foreign key; removing one from this list deletes its row.
     */
    @OneToMany(mappedBy = "loteFabricacao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FichaTecnicaLoteFabricacao> fichaTecnica = new ArrayList<>();
    private Short loteBloqueado;
    private String loteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_LOTE_FABRICACAO")
    private StatusLoteFabricacao statusLoteFabricacao;
    private Short unico;
    private Date dataLiberacao;
    private Short naoGerarLoteAutomatico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public LoteFabricacao() {
    }

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the stock reservation of an order being saved matches its stored transfer
     * grades by lot.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoteFabricacao)) {
            return false;
        }
        Long id = getIdentificador();
        // A lot not yet persisted has a null identifier and so equals only itself, so two new lots
        // with the same code are not equal. The other lot's getter is used rather than its field
        // so that a proxy yields its identifier.
        return id != null && id.equals(((LoteFabricacao) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // The hash is constant per class, so it does not change when persisting assigns the
        // identifier, and a lot put in a HashSet before saving is still found afterwards; in
        // exchange, every lot falls in the same bucket.
        return LoteFabricacao.class.hashCode();
    }

    /**
     * The lot's code, as the WMS labels show it.
     */
    @Override
    public String toString() {
        // Null when no code has been set.
        return loteFabricacao;
    }
}
