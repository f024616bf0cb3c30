package com.fenrevio.basementorservice.impl.touchaccess;

import com.fenrevio.basementor.constants.enums.abertenccentroatendimento.EnumConstStatusAbertEncCentroAtend;
import com.fenrevio.basementor.model.vo.AbertEncCentroAtendContAcesso;
import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementor.model.vo.TipoPessoaContAcesso;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.service.impl.abertenccentroatendcontacesso.ServiceAbertEncCentroAtendContAcessoImpl;
import com.fenrevio.basementorservice.service.impl.subsetorunidade.ServiceSubSetorEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.tipopessoacontacesso.ServiceTipoPessoaContAcessoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

class FilaManagerCentroAtend {

    /**
     * The services are looked up in the Spring context when the object is built, so an instance
     * can only be created once that context is available.
     */
    private ServiceAbertEncCentroAtendContAcessoImpl serviceAbertEncCentro = ConfApplicationContext.getBean(ServiceAbertEncCentroAtendContAcessoImpl.class);
    private ServiceSubSetorEmpresaImpl serviceSubSetorUnidade = ConfApplicationContext.getBean(ServiceSubSetorEmpresaImpl.class);
    private ServiceTipoPessoaContAcessoImpl serviceTipoPessoaContAcesso = ConfApplicationContext.getBean(ServiceTipoPessoaContAcessoImpl.class);

    public FilaManagerCentroAtend() {
    }

    /**
     * Gera uma abertura para o centro atendimento.
     *
     * @param centroAtendimento
     * @param usuario
     * @return
     */
    public AbertEncCentroAtendContAcesso abrirCentroAtendimento(CentroAtendSubSetEmpresa centroAtendimento, Usuario usuario) {
        // Creates a new opening record for the given center and user, stamped with the current
        // time, and saves it.
        AbertEncCentroAtendContAcesso aberturaEncCentroAtendimento = new AbertEncCentroAtendContAcesso();

        aberturaEncCentroAtendimento.setCentroAtendimento(centroAtendimento);
        aberturaEncCentroAtendimento.setDataAbertura(new Date());
        aberturaEncCentroAtendimento.setUsuario(usuario);

        // Keep the instance returned by saveOrUpdate. The caller gets that instance, not the local
        // one.
        aberturaEncCentroAtendimento = serviceAbertEncCentro.saveOrUpdate(aberturaEncCentroAtendimento);

        return aberturaEncCentroAtendimento;
    }

    /**
     * Salva uma abertura de centro de atendimento.
     *
     * @param aberturaEncCentroAtendimento
     * @return
     */
    public AbertEncCentroAtendContAcesso saveAbertEncCentroAtendimento(AbertEncCentroAtendContAcesso aberturaEncCentroAtendimento) {
        aberturaEncCentroAtendimento = serviceAbertEncCentro.saveOrUpdate(aberturaEncCentroAtendimento);
        return aberturaEncCentroAtendimento;
    }

    /**
     * Finaliza um centro de atendimento e atribui a data de encerramento e tempo operacional.
     *
     * @param aberturaEncCentroAtendimento
     * @return
     */
    public AbertEncCentroAtendContAcesso fecharCentroAtendimento(AbertEncCentroAtendContAcesso aberturaEncCentroAtendimento) {
        aberturaEncCentroAtendimento.setDataEncerramento(new Date());
        // The operating time is measured in hours, from the opening date to the closing date set
        // just above. The closing date must be set first.
        aberturaEncCentroAtendimento.setTempoOperacional(ToolDate.difBetweenDatesInHoursNumber(aberturaEncCentroAtendimento.getDataAbertura(), aberturaEncCentroAtendimento.getDataEncerramento()));

        // The status is set before saveOrUpdate, so the closed centre is stored as closed.
        aberturaEncCentroAtendimento.setStatusAbertEnc(EnumConstStatusAbertEncCentroAtend.FECHADO.getValue());

        aberturaEncCentroAtendimento = serviceAbertEncCentro.saveOrUpdate(aberturaEncCentroAtendimento);

        return aberturaEncCentroAtendimento;
    }

    /**
     * Recarrega do banco de dados o subsetor unidade.
     *
     * @param subsetor
     * @return
     */
    public SubSetorEmpresa reloadData(SubSetorEmpresa subsetor) {
        // Each reloadData overload is picked by the static type of its argument. Each returns the
        // state read back by the matching service's refresh.
        return serviceSubSetorUnidade.refresh(subsetor);
    }

    /**
     * Recarrega do banco de dados a abertura/encerramento do centro de atendimento.
     *
     * @param aberturaEncerramentoCentroAtend
     * @return
     */
    public AbertEncCentroAtendContAcesso reloadData(AbertEncCentroAtendContAcesso aberturaEncerramentoCentroAtend) {
        return serviceAbertEncCentro.refresh(aberturaEncerramentoCentroAtend);
    }

    /**
     * Recarrega do banco de dados o tipo de pessoa.
     *
     * @param tipoPessoa
     * @return
     */
    public TipoPessoaContAcesso reloadData(TipoPessoaContAcesso tipoPessoa) {
        return serviceTipoPessoaContAcesso.refresh(tipoPessoa);
    }

    /**
     * Busca no banco de dados todos os centros de atendimento abertos.
     *
     * @return
     */
    public List<AbertEncCentroAtendContAcesso> getCentrosAtendimentoAbertosDB() {
        // Gets the open centers from the database, not from any in-memory queue.
        return serviceAbertEncCentro.getCentrosAtendimentoAbertos();
    }


}
