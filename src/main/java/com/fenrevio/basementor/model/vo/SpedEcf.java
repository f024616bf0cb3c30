/*
 * JPA entity SpedEcf tying an Empresa to five date pairs, three lazy lookup references and four
 * owned child lists (registrosM300, registrosM350, registrosN500, registrosN650). Each child class
 * holds a spedEcf field that writes the foreign key. The lists are saved, merged and deleted
 * together with this entity.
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
public class SpedEcf implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * There are five date pairs: an unnumbered one and pairs 1 to 4. Nothing here ties a pair's
     * start to its end.
     */
    private Date dataFinal;
    private Date dataFinal1;
    private Date dataFinal2;
    private Date dataFinal3;
    private Date dataFinal4;
    private Date dataInicial;
    private Date dataInicial1;
    private Date dataInicial2;
    private Date dataInicial3;
    private Date dataInicial4;
    /**
     * These are lazy lookups and none cascades. Each must already exist in the database when this
     * row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMA_TRIBUTACAO_LUCRO")
    private TributacaoLucro formaTributacaoLucro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMA_TRIBUTACAO_PERIODO")
    private TributacaoPeriodo formaTributacaoPeriodo;
    /**
     * The field and the column both spell qualificao as given. A rename must keep the column name.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_QUALIFICAO_PESSOA_JURIDICA")
    private QualificacaoPj qualificaoPessoaJuridica;
    /**
     * A child added here without its spedEcf set is saved with a null foreign key. Removing a
     * child from the list deletes its row.
     */
    @OneToMany(mappedBy = "spedEcf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SecfLancParteALalur> registrosM300 = new ArrayList<>();
    @OneToMany(mappedBy = "spedEcf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SecfLancParteALacs> registrosM350 = new ArrayList<>();
    @OneToMany(mappedBy = "spedEcf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SecfBaseCalculoIrpjLucroReal> registrosN500 = new ArrayList<>();
    @OneToMany(mappedBy = "spedEcf", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SecfBaseCalculoCsllLucroReal> registrosN650 = new ArrayList<>();
    private Short tipoApuracao;
}
