/*
 * Middle level of the IOT collection tree, stored in table EQUI_COLE_DADOS_ATIVO_SENSO_IOT. Each
 * row is one sensor of a collection root, with its equipment, collection type, tolerance and daily
 * time figures, and an owned list of processing steps.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "EQUI_COLE_DADOS_ATIVO_SENSO_IOT")
@Getter
@Setter
public class EquipColetaDadosAtivoSensorIOT implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double disponibilidadeTempoDiario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    private Double expectativaTempoProdDiario;
    private String identificacaoSensor;
    /**
     * Mapped by EquipColetaDadosAtivoProcIOT.equipColetadoDadosAtivoSensorIOT. With cascade ALL
     * and orphan removal, clearing this list deletes the steps on flush.
     */
    @OneToMany(mappedBy = "equipColetadoDadosAtivoSensorIOT", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EquipColetaDadosAtivoProcIOT> itensProcessamento = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_COLETA_DADOS")
    private TipoColetaDadosAtivo tipoColetaDados;
    private Short tipoEventoColeta;
    private Double toleranciaAltSinal;
    /**
     * Owning side of the root's itensColetaSensores list, stored in
     * ID_EQUIP_COLETA_DADOS_ATIVO_IOT.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIP_COLETA_DADOS_ATIVO_IOT")
    private EquipColetaDadosAtivoIOT equipColetadoDadosAtivoIOT;

    public EquipColetaDadosAtivoSensorIOT() {
    }
}
