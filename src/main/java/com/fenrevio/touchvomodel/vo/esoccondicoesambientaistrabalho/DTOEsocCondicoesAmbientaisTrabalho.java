package com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Environmental working conditions of a collaborator (eSocial S-2240): the work environments,
 * activities, protection equipment, risk factors and responsible professionals, and the
 * descriptions and EPC/EPI use.
 */
@Getter
@Setter
public class DTOEsocCondicoesAmbientaisTrabalho {

    private List<DTOEsocCondAmbTrabAmbTrab> esocCondAmbTrabAmbTrab;
    private List<DTOEsocCondAmbTrabAtivid> esocCondAmbTrabAtivid;
    private List<DTOEsocCondAmbTrabEquipIn> esocCondAmbTrabEquipIn;
    private List<DTOEsocCondAmbTrabFatRisco> esocCondAmbTrabFatRisco;
    private List<DTOEsocCondAmbTrabMedico> esocCondAmbTrabMedico;
    private String descricaoAtividades;
    private String descricaoMetodologia;
    private String observacaoComplementar;
    private Short informarDescricao;
    private Long esocUtilizaEpcIdentificador;
    @DTOToString
    private String esocUtilizaEpc;
    private String eficazEpc;
    private Long esocUtilizaEpiIdentificador;
    @DTOToString
    private String esocUtilizaEpi;
    private String eficazEpi;

    /**
     * A work environment of the conditions.
     */
    public static class DTOEsocCondAmbTrabAmbTrab {
    }

    /**
     * A dangerous, unhealthy or special activity performed.
     */
    public static class DTOEsocCondAmbTrabAtivid {
    }

    /**
     * An individual protection equipment (EPI) used.
     */
    public static class DTOEsocCondAmbTrabEquipIn {
    }

    /**
     * A risk factor of the environment with its measurement.
     */
    public static class DTOEsocCondAmbTrabFatRisco {
    }

    /**
     * A professional responsible for the environmental records.
     */
    public static class DTOEsocCondAmbTrabMedico {
    }
}
