/*
 * JPA entity for one Usuario inside a ConfiguracaoLiberacaoOrdemCompra, stored in
 * IT_CONF_LIB_ORD_COMPRA_USUARIO with a pontuacao. It owns per-Especie and per-classification
 * value ranges through two lists mapped by itemConfUsuario. It also holds a single
 * ItemConfLibOCUsuValor range, and all of these are cascaded, so saving or deleting it carries
 * them along.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_CONF_LIB_ORD_COMPRA_USUARIO")
@Getter
@Setter
public class ItemConfLibOrdemCompraUsuario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONF_LIBERACAO_OC")
    private ConfiguracaoLiberacaoOrdemCompra confLiberacaoOC;
    /**
     * A child joins this list in the database only when its itemConfUsuario is set. Removing the
     * child here deletes its row.
     */
    @OneToMany(mappedBy = "itemConfUsuario", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConfLibUsuOCEspecie> especieLiberacaoOrdemCompra = new ArrayList<>();
    @OneToMany(mappedBy = "itemConfUsuario", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConfLibOCClassificacao> itemClassificacao = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one link: deleting this item also deletes the referenced value row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ITEM_CONF_LIB_OC_VALOR")
    private ItemConfLibOCUsuValor itemConfLibOCValor;
    private Double pontuacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    public ItemConfLibOrdemCompraUsuario() {
    }
}
