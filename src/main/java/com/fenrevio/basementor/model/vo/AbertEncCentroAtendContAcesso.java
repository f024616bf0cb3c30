/*
 * Persists a record of an attendance centre opening and closing. It links the centre, a preferred
 * person type and a user, and holds the opening and closing dates, a status and an operating time.
 * Two records are equal when their database identifiers match, and the hash stays fixed when the
 * record is persisted.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ABERT_ENC_CENT_ATEND_CONT_ACESS")
@Getter
@Setter
public class AbertEncCentroAtendContAcesso implements InterfaceVO {

    /**
     * Null until the provider draws it from a database sequence on persist; equals depends on it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ATENDIMENTO")
    private CentroAtendSubSetEmpresa centroAtendimento;
    private Date dataAbertura;
    private Date dataEncerramento;
    private Short statusAbertEnc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PESSOA_PREF")
    private TipoPessoaContAcesso tipoPessoaPref;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    private Double tempoOperacional;

    public AbertEncCentroAtendContAcesso() {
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
        if (!(o instanceof AbertEncCentroAtendContAcesso)) {
            return false;
        }
        // Two unsaved records (null identifier) are equal only when they are the same object.
        // Records with identifier 7 on both sides are equal even if they were loaded separately.
        Long id = getIdentificador();
        return id != null && id.equals(((AbertEncCentroAtendContAcesso) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Every instance gives the same value, so the hash does not change when the identifier is
        // assigned at persist, and a record already in a hash set or map stays findable; the cost
        // is that all instances share one bucket.
        return AbertEncCentroAtendContAcesso.class.hashCode();
    }
}
