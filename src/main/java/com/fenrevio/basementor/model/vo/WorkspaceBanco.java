/*
 * JPA entity for a bank workspace of a company or company group. It holds its InstituicaoValores,
 * main CarteiraCobranca, certificate configuration, webhook URL and workspaceBancoId, plus three
 * owned lists of code/value options. Each option entity links back through its own workspaceBanco
 * field.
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
public class WorkspaceBanco implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_PRINCIPAL")
    private CarteiraCobranca carteiraPrincipal;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The entity has both an empresa column and a grupoEmpresa column, and nothing here requires
     * one over the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INSTITUICAO_VALORES")
    private InstituicaoValores instituicaoValores;
    /**
     * The three option lists each cascade all operations and delete entries removed from them. An
     * entry's foreign key is written only from its workspaceBanco field.
     */
    @OneToMany(mappedBy = "workspaceBanco", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WorkspaceBancoAuthOp> opcoesAuthOp = new ArrayList<>();
    @OneToMany(mappedBy = "workspaceBanco", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WorkspaceBancoERPOp> opcoesERPOp = new ArrayList<>();
    @OneToMany(mappedBy = "workspaceBanco", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WorkspaceBancoOp> opcoesOp = new ArrayList<>();
    private Short pagRec;
    private String webhookURL;
    /**
     * A text identifier, kept apart from the numeric identificador.
     */
    private String workspaceBancoId;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIGURACAO_CERTIFICADO")
    private ConfiguracaoCertificado configuracaoCertificado;
    private Date dataCadastro;

    public WorkspaceBanco() {
    }

    /**
     * The workspace's description, as the authorised-debit description shows it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset.
        return descricao;
    }
}
