/*
 * Persists a product category with codigo, descricao, an ativo flag and an update date. Categories
 * can form a tree through the lazy categoriaPai reference to another CategoriaProduto.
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
public class CategoriaProduto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    /**
     * Self-reference that is null for a category with no parent. Nothing here prevents a cycle.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PAI")
    private CategoriaProduto categoriaPai;
    private String codigo;
    private String descricao;
    private Date dataAtualizacao;
}
