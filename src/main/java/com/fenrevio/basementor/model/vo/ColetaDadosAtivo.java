/*
 * Stores one data-collection record for an Equipamento, with links to the two kinds of IoT
 * collection equipment it may come from. It also holds a counter, first and last collection times,
 * the collected value, durations, two Short status codes, and company and registration dates;
 * Coleta rows point here through ID_COLETA_DADOS_ATIVO.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ColetaDadosAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer contadorColetas;
    private Date dataHoraPrimeiraColeta;
    private Date dataHoraUltColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * There are two separate links to collection equipment, EquipColetaDadosAtivoSensorIOT and
     * EquipColetaDadosAtivoIOT, each with its own column, and nothing here requires exactly one of
     * them to be set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUI_COLE_DADOS_AT_SENSO_IOT")
    private EquipColetaDadosAtivoSensorIOT equipColetaDadosAtSensorIOT;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    /**
     * statusProcessamento and statusColeta are independent Short codes, and this class does not
     * constrain their allowed values.
     */
    private Short statusProcessamento;
    private Double tempoDuracaoColeta;
    private Integer valorColetado;
    private String codigoColeta;
    private Date dataCadastro;
    private Date dataColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIP_COLETA_DADOS_ATIVO_IOT")
    private EquipColetaDadosAtivoIOT equipColetaDadosAtivoIOT;
    private String identificacaoLeitura;
    private String identificacaoSensor;
    private String observacao;
    private Short statusColeta;
    /**
     * tempoMedioColeta is stored, not computed, so it is not derived here from tempoDuracaoColeta
     * and contadorColetas and must be updated by whoever changes those values.
     */
    private Double tempoMedioColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_COLETA_DADOS_ATIVO")
    private TipoColetaDadosAtivo tipoColetaDadosAtivo;

    /**
     * JPA needs this no-argument constructor to create instances from rows.
     */
    public ColetaDadosAtivo() {
    }
}
