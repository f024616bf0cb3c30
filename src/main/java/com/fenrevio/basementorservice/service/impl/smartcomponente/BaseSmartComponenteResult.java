/*
 * Holds the outcome of running a smart component: a status that starts at SUCESSO, a free message,
 * separate lists of error and warning messages, and a typed result payload. bindValidator copies a
 * validator's state into it, and the addDet and addError methods append single messages.
 * setSmartComponente and setResult return the same instance so calls can be chained.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.InterfaceSCResult;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;

import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class BaseSmartComponenteResult<T extends InterfaceSCResult> {

    private SmartComponent smartComponente;
    /**
     * Defaults to SUCESSO, so a result whose status is never set reads as success.
     */
    private EnumConstantsMentorStatus status = EnumConstantsMentorStatus.SUCESSO;
    private String mensagem;
    /**
     * Both message lists are created up front, so bindValidator and the add methods can append
     * without null checks.
     */
    private List<Mensagem> mensagensErro = new LinkedList<>();
    private List<Mensagem> mensagensAdvertencia = new LinkedList<>();
    private T result;

    public BaseSmartComponenteResult() {
    }

    public BaseSmartComponenteResult(T result) {
        this();
        this.result = result;
    }

    public BaseSmartComponenteResult(EnumConstantsMentorStatus status) {
        this();
        this.status = status;
    }

    public BaseSmartComponenteResult(EnumConstantsMentorStatus status, T result) {
        this(status);
        this.result = result;
    }

    public BaseSmartComponenteResult<T> setSmartComponente(SmartComponent smartComponente) {
        this.smartComponente = smartComponente;
        return this;
    }

    public BaseSmartComponenteResult<T> setResult(T result) {
        this.result = result;
        return this;
    }

    /**
     * A null validator is ignored. Warnings are checked before errors, so a validator holding both
     * leaves ERRO. Status is only raised here, never reset to SUCESSO. Messages are appended, so
     * binding the same validator twice duplicates them.
     */
    public void bindValidator(ValidGenericEntitiesImpl valid) {
        if (valid == null){
            return;
        }
        if (valid.hasWarns()) {
            setStatus(EnumConstantsMentorStatus.ATENCAO);
        }
        if (valid.hasErrors()) {
            setStatus(EnumConstantsMentorStatus.ERRO);
        }
        for (ValidContainerItem item : valid.getContainer().getItens()) {
            mensagensErro.add(new Mensagem(item.getCodigo().getCode(), item.getDescricao()));
        }
        for (ValidContainerItem item : valid.getContainerWarns().getItens()) {
            mensagensAdvertencia.add(new Mensagem(item.getCodigo().getCode(), item.getDescricao()));
        }
    }

    /**
     * The one-argument forms store the text with an empty code.
     */
    public void addDet(String string) {
        getMensagensAdvertencia().add(new Mensagem("", string));
    }

    public void addDet(String code, String string) {
        getMensagensAdvertencia().add(new Mensagem(code, string));
    }

    public void addError(String string) {
        getMensagensErro().add(new Mensagem("", string));
    }

    public void addError(String code, String string) {
        getMensagensErro().add(new Mensagem(code, string));
    }

    @Override
    public String toString() {
        // Prints only the status and the free message, not the message lists; an unset mensagem
        // prints as "null".
        return status + "-" + mensagem;
    }

    @Data
    public static class Mensagem {
        String code;
        String mensagem;

        public Mensagem(String code, String mensagem) {
            this.code = code;
            this.mensagem = mensagem;
        }

        @Override
        public String toString() {
            return code + "-" + mensagem;
        }
    }
}
