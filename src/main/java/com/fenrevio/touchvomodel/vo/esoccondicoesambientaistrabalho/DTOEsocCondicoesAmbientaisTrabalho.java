package com.fenrevio.touchvomodel.vo.esoccondicoesambientaistrabalho;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEsocCondicoesAmbientaisTrabalho {

    private List<Object> esocCondAmbTrabAmbTrab;
    private List<Object> esocCondAmbTrabAtivid;
    private List<Object> esocCondAmbTrabEquipIn;
    private List<Object> esocCondAmbTrabFatRisco;
    private List<Object> esocCondAmbTrabMedico;
    private String descricaoAtividades;
    private String descricaoMetodologia;
    private String eficazEpc;
    private String eficazEpi;
    private String esocUtilizaEpc;
    private Long esocUtilizaEpcIdentificador;
    private String esocUtilizaEpi;
    private Long esocUtilizaEpiIdentificador;
    private Short informarDescricao;
    private String observacaoComplementar;
}
