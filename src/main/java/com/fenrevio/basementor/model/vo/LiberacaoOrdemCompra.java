/*
 * Entity for the release of a purchase order (OrdemCompra) within a company. It owns its release
 * items, records the registering user and date, and keeps a released flag and a release type. It
 * also carries a numeric identifier from a mobile release.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class LiberacaoOrdemCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Items link back through their liberacaoOrdemCompra field, and an item removed from this list
     * is deleted. Items compare by identifier, so contains or remove with a copy carrying the same
     * id finds the stored item.
     */
    @OneToMany(mappedBy = "liberacaoOrdemCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LiberacaoOrdemCompraItem> itens = new ArrayList<>();
    private Short liberado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_COMPRA")
    private OrdemCompra ordemCompra;
    private Short tipoLiberacaoOC;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    /**
     * Precision 18 and scale 0 describe an integer column of up to 18 digits, and BigInteger maps
     * it without rounding.
     */
    @Column(precision = 18, scale = 0)
    private BigInteger identificadorLibMobile;

    public LiberacaoOrdemCompra() {
    }
}
