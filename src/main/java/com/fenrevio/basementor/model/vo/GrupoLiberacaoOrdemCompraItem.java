/*
 * Persists a group of item releases recorded with a date, a company and a user, and owns the
 * LiberacaoOrdemCompraItem rows it gathers.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * An explicit table name, so renaming the class leaves the mapped table unchanged.
 */
@Entity
@Table(name = "GRUPO_LIBERACAO_ORDEM_COMPRA_IT")
@Getter
@Setter
public class GrupoLiberacaoOrdemCompraItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Mapped by the child's field grupoLibOrdemCompraItem, which is spelled differently from this
     * class name, so that exact spelling must match. Cascade ALL with orphan removal ties the
     * rows' lifetime to this group.
     */
    @OneToMany(mappedBy = "grupoLibOrdemCompraItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LiberacaoOrdemCompraItem> itens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
}
