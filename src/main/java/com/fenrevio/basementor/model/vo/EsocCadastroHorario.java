package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EsocCadastroHorario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String infoHorario;
    @Transient
    private List<?> listaHorario;
    private String tipoJornada;
    private Short ativo;
    private Date dataInicio;
    private String descricaoEscalaDiferenciada;
    private String esocTipoContrato;
    private Short possuiHoraNoturna;

    public EsocCadastroHorario() {
    }
}
