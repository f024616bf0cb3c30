/*
 * Persists a record with a date range, two Double hour totals and descriptions, which owns two
 * child lists, DiaHorarioTrabalho and HoraExtraHorTrab, and is lazily linked to an
 * EsocCadastroHorario, a TurnoDeTrabalho and an Empresa. Saving or removing it cascades to both
 * lists, and a child dropped from either list is deleted.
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
public class HorarioTrabalho implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataInicial;
    /** End of the validity range that starts at dataInicial. */
    private Date dataFinal;
    /**
     * There is no mappedBy, so this side owns the ID_HORAR_TRABA_DIA_HORAR_TRABAL column in the
     * child table and writes it from list membership; horasExtras below works the same way.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_HORAR_TRABA_DIA_HORAR_TRABAL")
    private List<DiaHorarioTrabalho> diaHorarioTrabalho = new ArrayList<>();
    /**
     * Cascade ALL on a many-to-one means that removing this record also removes the linked
     * EsocCadastroHorario, even if other rows still reference it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ESOC_CADASTRO_HORARIO")
    private EsocCadastroHorario esocCadastroHorario;
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_HORARIO_TRABALH_HORAS_EXTRAS")
    private List<HoraExtraHorTrab> horasExtras = new ArrayList<>();
    private Double horasFolgasRevezamento;
    private Double horasTrabalhadasRevezamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TURNO_DE_TRABALHO")
    private TurnoDeTrabalho turnoDeTrabalho;
    private Date dataCadastro;
    private String descricao;
    private String descricaoHorario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public HorarioTrabalho() {
    }
}
