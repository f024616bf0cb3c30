/*
 * Records a payroll-deducted loan for a collaborator: the TipoCalculoEvento used, the discount
 * start and end dates, the number of instalments, the value and a Short renegociado setting. Its
 * EventoColaborador rows refer back to it and are saved and deleted with this record.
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
public class CadastroEventoConsignado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataFinalDesconto;
    private Date dataInicioDesconto;
    /**
     * The mappedBy name refers to the field in EventoColaborador, not to this class's
     * eventoConsignado field of type TipoCalculoEvento.
     */
    @OneToMany(mappedBy = "eventoConsignado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EventoColaborador> eventoColaborador = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_CONSIGNADO")
    private TipoCalculoEvento eventoConsignado;
    private Integer nrParcelas;
    private Short renegociado;
    private Integer valor;
}
