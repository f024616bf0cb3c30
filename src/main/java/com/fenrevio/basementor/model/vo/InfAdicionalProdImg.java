/*
 * Persists one image child of InfAdicionalProduto: raw bytes in the LOB column imagem plus the
 * ID_INF_ADICIONAL_PRODUTO foreign key. This side owns that key, which decides membership in the
 * parent's infAdicionalProdImg list; the key column is named ID_INF_ADICIONAL_PROD_IMG.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class InfAdicionalProdImg implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_INF_ADICIONAL_PROD_IMG")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_ADICIONAL_PRODUTO")
    private InfAdicionalProduto infAdicionalProduto;
    @Lob
    private byte[] imagem;
}
