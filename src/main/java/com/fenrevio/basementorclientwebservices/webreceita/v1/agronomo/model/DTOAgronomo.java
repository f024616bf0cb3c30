/*
 * Body of the agronomist registration that WebReceitaAgronomo posts to /agronomos: identity and
 * CREA, address, ART numbers, prescription counters and format, and the login and senha for the
 * technician at the service.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model;

import com.fenrevio.basementor.model.vo.Login;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAgronomo {

    private String artPrimaria;
    private String artSecundaria;
    private Boolean ativo;
    private Boolean buscaArt;
    private String cep;
    private String complemento;
    private String cpf;
    private String crea;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String formatoReceita;
    private Login login;
    private String logradouro;
    /**
     * The municipality is a nested object that holds only its IBGE code, so the body nests it
     * rather than carrying a flat field.
     */
    private DTOAgronomo.Municipio municipio;
    private String NCopias;
    private String NReceitasArt;
    private String NReceitasMes;
    private String nome;
    private String numero;
    private String profissao;
    private String senha;
    private String ultimaReceita;

    public DTOAgronomo() {
    }

    @Getter
    @Setter
    public static class Municipio {

        private Integer ibge;

        public Municipio() {
        }
    }
}
