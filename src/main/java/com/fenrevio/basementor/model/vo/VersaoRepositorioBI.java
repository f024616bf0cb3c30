/*
 * JPA entity that stores one version of a RepositorioBi. It keeps the content as a byte array,
 * plus version numbers, a minimum VersaoMentor, the responsible Pessoa, and publication and
 * inactivation flags. Lombok generates plain accessors with no checks between the fields.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class VersaoRepositorioBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Lob
    private byte[] conteudoBI;
    private Integer nrVersaoEstruturaBI;
    private Long numeroVersao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPOSITORIO_BI")
    private RepositorioBi repositorioBI;
    /**
     * This reference to the minimum VersaoMentor is lazy and not cascaded, so it must already
     * exist as a persisted row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_MINIMA_SISTEMA")
    private VersaoMentor versaoMinimaSistema;
    private Date dataEnvio;
    private String descricaoAlteracoes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_RESPONSAVEL")
    private Pessoa pessoaResponsavel;
    /**
     * These are Short flags rather than booleans. They start null and carry no value range that is
     * enforced here.
     */
    private Short publicado;
    private Short inativo;
    private String motivoInativo;
    private Short versaoBIPadraoCliente;
    private Date dataLiberacao;
    private String nrAleatorioAcesso;

    public VersaoRepositorioBI() {
    }
}
