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
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Getter
@Setter
public class ProtocoloAtendimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ABERT_ENC_CENTRO_ATEND")
    private AbertEncCentroAtendContAcesso abertEncCentroAtend;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTAO_IDENTIFICACAO")
    private CartaoIdentContAcesso cartaoIdentificacao;
    private Date dataBaseEntradaAtend;
    private Date dataEntrada;
    private Date dataFimAtendimento;
    private Date dataInAtendimento;
    /**
     * The number, the arrival order and the attendance order (given once the protocol is called or
     * closed) come from the database (generators of db/generators.sql, set by the protocol's
     * trigger) and are read back after each save.
     */
    @Generated(GenerationTime.INSERT)
    private String numeroProtocolo;
    @Generated(GenerationTime.ALWAYS)
    private Integer ordemAtendimento;
    @Generated(GenerationTime.INSERT)
    private Integer ordemChegada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_CONT_ACESSO")
    private PessoaContAcesso pessoaContAcesso;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROTOCOLO_ATENDIMENTO_STATUS")
    private ProtocoloAtendimentoStatus protocoloAtendimentoStatus;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUB_SETOR_UNIDADE")
    private SubSetorEmpresa subSetorUnidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUB_SETOR_UNIDADE_TRANSF")
    private SubSetorEmpresa subSetorUnidadeTransf;
    private Double tempoEspera;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PESSOA")
    private TipoPessoaContAcesso tipoPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PESSOA_TRANSF")
    private TipoPessoaContAcesso tipoPessoaTransf;
    private Date dataAtendimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROTOCO_ATENDIME_TRANSF_ORIG")
    private ProtocoloAtendimento protocoloAtendimentoTransfOrig;
    private Double tempoAtendimento;
    private Double tempoPermanencia;

    public ProtocoloAtendimento() {
    }

    /**
     * The same record when the identifier is the same (a lazy proxy included): the attendance
     * queue (FilaManager) keeps these in memory and compares them with the ones each request reads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProtocoloAtendimento)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((ProtocoloAtendimento) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return ProtocoloAtendimento.class.hashCode();
    }

    /**
     * The protocol's number, as the queue's messages that name a protocol show it.
     */
    @Override
    public String toString() {
        return numeroProtocolo;
    }
}
