/*
 * JPA entity, stored in IT_CON_MODE_FICH_TECN_PROD_PROD, linking one Produto to an
 * ItemConfModeloFichaTecnicaProduto. It is the owning side of that entry's produtos list.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_CON_MODE_FICH_TECN_PROD_PROD")
@Getter
@Setter
public class ItemConfModeloFichaTecnicaProdutoProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_CONF_MODELO")
    private ItemConfModeloFichaTecnicaProduto itemConfModelo;
    /**
     * No cascade: the Produto must already exist, and deleting this row leaves the product
     * untouched.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
}
