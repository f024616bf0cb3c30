/*
 * JPA entity for one grade of a Produto, keyed by column ID_PRODUTO_GRADE. It holds registration,
 * modification and update dates, a lazy Empresa link, and a cascaded list of GradeCor rows that
 * point back through their produtoGrade field.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ProdutoGrade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PRODUTO_GRADE")
    private Long identificador;
    /**
     * Full cascade with orphan removal: deleting the grade, or the Produto that cascades to it,
     * deletes these GradeCor rows as well.
     */
    @OneToMany(mappedBy = "produtoGrade", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeCor> gradesCores = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Date dataCadastro;
    private Date dataUltModificacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date dataAtualizacao;

    public ProdutoGrade() {
    }
}
