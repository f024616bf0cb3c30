/*
 * Maps the join rows between a GrupoAnaliseEstoque and an Empresa, in table
 * GRUPO_ANAL_ESTOQUE_EMP, each with its own sequence key.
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Company a stock analysis group applies to.
 */
@Entity
@Table(name = "GRUPO_ANAL_ESTOQUE_EMP")
@Getter
@Setter
public class GrupoAnalEstoqueEmp implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_GRUPO_ANAL_ESTOQUE_EMP")
    private Long identificador;
    /**
     * Owning side of GrupoAnaliseEstoque.empresas; setting this field is what writes
     * ID_GRUPO_ANALISE_ESTOQUE.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_ANALISE_ESTOQUE")
    private GrupoAnaliseEstoque grupoAnaliseEstoque;
    /**
     * No uniqueness is declared, so the same Empresa may be linked to one group more than once.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}
