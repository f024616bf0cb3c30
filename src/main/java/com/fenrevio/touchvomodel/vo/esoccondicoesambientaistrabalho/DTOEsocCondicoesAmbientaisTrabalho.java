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
    @Getter
    @Setter
    public static class DTOEsocCondAmbTrabAmbTrab {

        private Long identificador;
        private Long esocAmbienteTrabalhoIdentificador;
        private Long esocCondicoesAmbientaisTrabalhoIdentificador;
    }

    /**
     * A dangerous, unhealthy or special activity performed.
     */
    @Getter
    @Setter
    public static class DTOEsocCondAmbTrabAtivid {

        private Long identificador;
        private Long esocAtividadesPerigosasInsalubresEspeciaisIdentificador;
        private Long esocCondicoesAmbientaisTrabalhoIdentificador;
    }

    /**
     * An individual protection equipment (EPI) used.
     */
    @Getter
    @Setter
    public static class DTOEsocCondAmbTrabEquipIn {

        private Long identificador;
        private Long esocCadastroEquipamentoIndividualEpiIdentificador;
        private Long esocCondicoesAmbientaisTrabalhoIdentificador;
    }

    /**
     * A risk factor of the environment with its measurement.
     */
    @Getter
    @Setter
    public static class DTOEsocCondAmbTrabFatRisco {

        private Long identificador;
        private String aposentadoriaEspecial;
        private Long esocDoseUnidadeMedidaIdentificador;
        private Long esocFatoresRiscosMeioAmbTrabIdentificador;
        private Long esocTipoAvaliacaoFatorRiscoIdentificador;
        private String insalubridade;
        private String intensidadeConcentracao;
        private String limiteTolerancia;
        private String periculosidade;
        private String tecnicaMedicao;
        private Long esocCondicoesAmbientaisTrabalhoIdentificador;
    }

    /**
     * A professional responsible for the environmental records.
     */
    @Getter
    @Setter
    public static class DTOEsocCondAmbTrabMedico {

        private Long identificador;
        private Long esocCadastroMedicoResponsavelIdentificador;
        private Long esocCondicoesAmbientaisTrabalhoIdentificador;
    }
}
