/*
 * JPA entity linking a Produto to an ItemServicoRPS and a ServicoRPS through lazy foreign keys.
 * Equality follows the stored identifier and the hash is a class constant, so instances stay
 * usable as map keys before and after saving.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ProdutoFaturamentoRPS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_SERVICO_RPS")
    private ItemServicoRPS itemServicoRPS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVICO_RPS")
    private ServicoRPS servicoRPS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;

    /**
     * This constructor is kept explicitly because declaring the one-argument constructor removes
     * Java's default one, and JPA needs a no-argument constructor to build loaded rows.
     */
    public ProdutoFaturamentoRPS() {
    }

    /**
     * Product billed under the RPS service.
     */
    public ProdutoFaturamentoRPS(Produto produto) {
        // Only produto is set here; both RPS links and the identifier stay null until they are
        // assigned or saved.
        this.produto = produto;
    }

    /**
     * The same stored row is the same de/para (identifier compared, proxies included): the RPS
     * creation groups an order's items by their de/para in a map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProdutoFaturamentoRPS)) {
            return false;
        }
        Long id = getIdentificador();
        // Two unsaved instances are never equal, even when they wrap the same product: calling new
        // ProdutoFaturamentoRPS(p) twice yields two distinct map keys.
        return id != null && id.equals(((ProdutoFaturamentoRPS) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Constant hash, so a key stays findable after its identifier is assigned.
        return ProdutoFaturamentoRPS.class.hashCode();
    }
}
