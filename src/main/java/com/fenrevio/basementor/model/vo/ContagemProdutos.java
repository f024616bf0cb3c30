/*
 * Maps the top of a product count: its date, the company and user (both lazily loaded), a status
 * code, an observation, a mobile id and an accuracy figure held as text, plus the stock centres
 * counted. Saving or deleting a count cascades through its centres to their product lines and then
 * on to the grades.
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
public class ContagemProdutos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Held as a String, so any numeric accuracy must be parsed before it can be used in a
     * calculation.
     */
    private String acuracidadeEstContProdutos;
    @OneToMany(mappedBy = "contagemProdutos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ContagemProdCentroEstoque> centrosEstoqueContagem = new ArrayList<>();
    private Date dataContagem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Date dataCadastro;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    private Short status;
    private Long idMobile;

    public ContagemProdutos() {
    }
}
