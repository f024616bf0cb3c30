/*
 * JPA entity with two separate links to InfoHorarioTrabalho: a single lazy reference through
 * ID_INFO_HORARIO, and an owned list mapped by the child's esocCadastroHorario field. It also
 * refers lazily to a contract type, a journey type and a HorarioTrabalho.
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
public class EsocCadastroHorario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This reference is independent of listaHorario. Setting it neither adds the row to the list
     * nor cascades a save to it, since this many-to-one has no cascade.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INFO_HORARIO")
    private InfoHorarioTrabalho infoHorario;
    /**
     * Children join this list only when their esocCadastroHorario field points here. Saves and
     * deletes cascade to them.
     */
    @OneToMany(mappedBy = "esocCadastroHorario", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<InfoHorarioTrabalho> listaHorario = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_JORNADA")
    private EsocTipoJornadaTrabalho tipoJornada;
    private Short ativo;
    private Date dataInicio;
    private String descricaoEscalaDiferenciada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_TIPO_CONTRATO")
    private EsocTipoContratoHorario esocTipoContrato;
    private Short possuiHoraNoturna;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HORARIO")
    private HorarioTrabalho horario;

    /**
     * No-argument constructor that JPA uses when it loads rows.
     */
    public EsocCadastroHorario() {
    }
}
