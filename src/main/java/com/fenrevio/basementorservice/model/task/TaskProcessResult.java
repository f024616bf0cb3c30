package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.vo.ToolBaseMethodsVO;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class TaskProcessResult {

    private String nome;
    private String observacao;
    private String infoTask;
    /**
     * Insertion order is kept, so every text view lists entries in the order they were added.
     */
    private List<TaskProcessResultDetalhe> detalhes = new LinkedList<>();

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Returns the live list, so anything added through it shows up in every later query.
     */
    public List<TaskProcessResultDetalhe> getDetalhes() {
        return detalhes;
    }

    /**
     * Collects into a new list, so changing the returned list leaves detalhes untouched.
     */
    public List<TaskProcessResultDetalhe> getErrors(){
        return detalhes.stream().filter( i -> ToolMethods.isEquals( i.getResult(), EnumConstantsTaskResult.RESULT_ERRO ) ).collect(Collectors.toList());
    }

    public List<TaskProcessResultDetalhe> getWarnings(){
        return detalhes.stream().filter( i -> ToolMethods.isEquals( i.getResult(), EnumConstantsTaskResult.RESULT_ADVERTENCIA ) ).collect(Collectors.toList());
    }

    void setDetalhes(List<TaskProcessResultDetalhe> detalhes) {
        this.detalhes = detalhes;
    }

    /**
     * A call with two strings after the result, such as addDet(r, "X1", "text"), binds here and
     * not to the varargs overload, so "X1" becomes the code and no formatting is applied.
     */
    public void addDet(EnumConstantsTaskResult result, String code, String str){
        TaskProcessResultDetalhe det = new TaskProcessResultDetalhe( result );
        det.setCodigo( code );
        det.setObservacao( str );
        getDetalhes().add( det );
    }

    public void addDet(EnumConstantsTaskResult result, String str){
        addDet( result, null, str );
    }

    /**
     * Only reached by arguments that fit neither String overload, such as addDet(r, "msg", 5); the
     * text comes from ToolBaseMethodsVO.toString and no code is stored.
     */
    public void addDet(EnumConstantsTaskResult result, String message, Object ... params){
        addDet( result, null, ToolBaseMethodsVO.toString( message, params) );
    }

    /**
     * Keeps the code on the entry and takes the text from MessagesBaseMentor.getMsg for that code.
     */
    public void addDetByCode(EnumConstantsTaskResult result, String code, Object ... adicional){
        addDet( result, code, MessagesBaseMentor.getMsg( code, adicional ) );
    }

    /**
     * Always records an error entry, with its text from getErrorMsg instead of getMsg.
     */
    public void addError(String code, Object ... details){
        addDet( EnumConstantsTaskResult.RESULT_ERRO, code, MessagesBaseMentor.getErrorMsg( code, details ));
    }

    public boolean hasErrorsOrWarnings(){
        return hasErrors() || hasWarnings();
    }

    public boolean hasErrors(){
        for ( TaskProcessResultDetalhe taskProcessResultDetalhe : detalhes ) {
            if ( taskProcessResultDetalhe.getResult() == EnumConstantsTaskResult.RESULT_ERRO ) {
                return true;
            }
        }
        return false;
    }

    public boolean hasWarnings(){
        for ( TaskProcessResultDetalhe taskProcessResultDetalhe : detalhes ) {
            if ( taskProcessResultDetalhe.getResult() == EnumConstantsTaskResult.RESULT_ADVERTENCIA ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each error becomes one line: "CODE: text" when isStrWithData accepts the code, otherwise
     * just "text", and each line ends with a newline. With no errors the result is empty.
     */
    public String getStrErros(){
        StringBuilder sb = new StringBuilder();

        for ( TaskProcessResultDetalhe det : getErrors() ) {
            if ( TMethods.isStrWithData( det.getCodigo() ) ) {
                sb.append( det.getCodigo() ).append( ": " );
            }
            sb.append( det.getObservacao() ).append( "\n" );
        }

        return sb.toString();
    }

    /**
     * Uses the same line format as getStrErros, but covers every entry whatever its result.
     */
    public String getStrDetalhes(){
        StringBuilder sb = new StringBuilder();

        for ( TaskProcessResultDetalhe det : getDetalhes() ) {
            if ( TMethods.isStrWithData( det.getCodigo() ) ) {
                sb.append( det.getCodigo() ).append( ": " );
            }
            sb.append( det.getObservacao() ).append( "\n" );
        }

        return sb.toString();
    }

    public String getStrWarnings(){
        StringBuilder sb = new StringBuilder();

        for ( TaskProcessResultDetalhe det : getWarnings() ) {
            if ( TMethods.isStrWithData( det.getCodigo() ) ) {
                sb.append( det.getCodigo() ).append( ": " );
            }
            sb.append( det.getObservacao() ).append( "\n" );
        }

        return sb.toString();
    }

    /**
     * Sections come in the order errors, warnings, details, and a section is skipped when its text
     * is empty. The Detalhes section lists all entries, so errors and warnings appear there a
     * second time. For one error with code E1 (accepted by isStrWithData) and text x, the output
     * is "Erros:\nE1: x\nDetalhes:\nE1: x\n".
     */
    public String getStrAll(){
        StringBuilder sb = new StringBuilder();

        String strErros = getStrErros();
        if ( TMethods.isStrWithData( strErros ) ) {
            sb.append( "Erros:" ).append( "\n" );
            sb.append( strErros );
        }

        String strWarns = getStrWarnings();
        if ( TMethods.isStrWithData( strWarns ) ) {
            sb.append( "Advertencias:" ).append( "\n" );
            sb.append( strWarns );
        }

        String strDets = getStrDetalhes();
        if ( TMethods.isStrWithData( strDets ) ) {
            sb.append( "Detalhes:" ).append( "\n" );
            sb.append( strDets );
        }

        return sb.toString();
    }

    public String getInfoTask() {
        return infoTask;
    }

    public void setInfoTask(String infoTask) {
        this.infoTask = infoTask;
    }
}
