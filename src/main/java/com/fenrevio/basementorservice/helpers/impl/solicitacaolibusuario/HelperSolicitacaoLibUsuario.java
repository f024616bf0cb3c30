/*
 * Creates user release requests, either a forgotten-password reminder or a two-level
 * authentication request. Each request gets a token drawn from a message table and an expiry
 * computed from the request time. build and get keep one request per thread, so a caller can pass
 * it along without sharing it across threads.
 */
package com.fenrevio.basementorservice.helpers.impl.solicitacaolibusuario;

import com.fenrevio.basementor.constants.enums.solicitacaoliberacaousuario.EnumConstSolLibUsuarioTipo;
import com.fenrevio.basementor.model.vo.SolicitacaoLibUsuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.aleatory.TAleatory;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Calendar;
import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperSolicitacaoLibUsuario implements AbstractHelper<SolicitacaoLibUsuario> {

    /**
     * Because this is a ThreadLocal, a value set by build is visible to get only on the same
     * thread, until it is replaced.
     */
    private final ThreadLocal<SolicitacaoLibUsuario> helperSolicitacaoLibUsuario = new ThreadLocal<>();

    @Override
    public HelperSolicitacaoLibUsuario build(SolicitacaoLibUsuario object) {
        this.helperSolicitacaoLibUsuario.set(object);
        return this;
    }

    @Override
    public SolicitacaoLibUsuario get() {
        return helperSolicitacaoLibUsuario.get();
    }

    public SolicitacaoLibUsuario novaSolLembreteSenha(UsuarioBasico user, String email, double numHoras) {
        SolicitacaoLibUsuario sol = new SolicitacaoLibUsuario();
        sol.setUsuarioSolicitante(user);
        sol.setTipoLiberacao(EnumConstSolLibUsuarioTipo.USUARIO_ESQUECEU_SENHA.getValue());
        sol.setDescricao(EnumConstSolLibUsuarioTipo.USUARIO_ESQUECEU_SENHA.getDescricao());
        sol.setTokenLiberacao(getToken());
        sol.setEmail(email);

        sol.setDataSolicitacao(new Date());
        // Hours may be fractional: 1.5 hours adds round(1.5 × 3,600,000) = 5,400,000 ms to the
        // request time.
        sol.setDataVencimento(new Date(sol.getDataSolicitacao().getTime() + Math.round(numHoras * 3600000d)));
        return sol;
    }

    public SolicitacaoLibUsuario novaAutenticacao2Niveis(UsuarioBasico user, String login, Integer numHoras) {
        SolicitacaoLibUsuario sol = new SolicitacaoLibUsuario();
        sol.setUsuarioSolicitante(user);
        sol.setTipoLiberacao(EnumConstSolLibUsuarioTipo.AUTENTICACAO_DOIS_NIVEIS.getValue());
        sol.setDescricao(EnumConstSolLibUsuarioTipo.AUTENTICACAO_DOIS_NIVEIS.getDescricao());
        sol.setTokenLiberacao(getToken());
        // The login value is stored in the email field of the request.
        sol.setEmail(login);

        sol.setDataSolicitacao(new Date());
        // The expiry is derived from the request date set on the line above, so that date must be
        // assigned first; the count is passed with the hour-of-day calendar field.
        sol.setDataVencimento(ToolDate.nextDays(sol.getDataSolicitacao(), Calendar.HOUR_OF_DAY, numHoras));
        return sol;
    }

    private String getToken() {
        int maxToken = MessagesBaseMentor.getMax2faTokens();
        // The token is the MessagesBaseMentor table entry at a random index, bounded by the
        // maximum that the table reports.
        int nr = TAleatory.generateRandomNumber(0, maxToken);
        return MessagesBaseMentor.getBase2faTokens(nr);
    }
}
