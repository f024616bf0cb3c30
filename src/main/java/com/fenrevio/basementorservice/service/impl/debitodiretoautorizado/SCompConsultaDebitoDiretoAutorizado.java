/*
 * Queries the bank for DDA slips for each workspace returned by getWorkspacesDDA and saves every
 * fetched page as a DebitoDiretoAutorizado record with one item per slip. consultaDDA drives the
 * loop and looks up each workspace's last saved query, whose dataCadastro sets the start of the
 * next due-date window. consultarDDA gets a token, pages through the slips and maps bank
 * exceptions to ExceptionInvalidData. A failure for one workspace is thrown out of the loop, so
 * the workspaces after it are not queried in that run.
 */
package com.fenrevio.basementorservice.service.impl.debitodiretoautorizado;

import com.fenrevio.basementor.model.vo.DebitoDiretoAutorizado;
import com.fenrevio.basementor.model.vo.DebitoDiretoAutorizadoItem;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.payments.dda.BankDDAPayments;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDA;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDAParams;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompConsultaDebitoDiretoAutorizado extends ServiceGenericImpl {

    final ServiceWorkspaceBancoImpl serviceWorkspaceBancoImpl;
    final HelperWorkspaceBanco helperWorkspaceBanco;
    final ServiceDebitoDiretoAutorizadoImpl serviceDebitoDiretoAutorizadoImpl;

    public SCompConsultaDebitoDiretoAutorizado(ServiceWorkspaceBancoImpl serviceWorkspaceBancoImpl, HelperWorkspaceBanco helperWorkspaceBanco, ServiceDebitoDiretoAutorizadoImpl serviceDebitoDiretoAutorizadoImpl) {
        this.serviceWorkspaceBancoImpl = serviceWorkspaceBancoImpl;
        this.helperWorkspaceBanco = helperWorkspaceBanco;
        this.serviceDebitoDiretoAutorizadoImpl = serviceDebitoDiretoAutorizadoImpl;
    }

    /**
     * Fails with E.ERP.2072.003 when getWorkspacesDDA returns no data. Otherwise workspaces are
     * processed in list order, each in its own consultarDDA call.
     */
    public void consultaDDA() throws ExceptionInvalidData {
        List<WorkspaceBanco> works = serviceWorkspaceBancoImpl.getWorkspacesDDA();

        if (!ToolMethods.isWithData(works)) {
            throw new ExceptionInvalidData("E.ERP.2072.003");
        }

        for (WorkspaceBanco work : works) {
            DebitoDiretoAutorizado ultConsulta = serviceDebitoDiretoAutorizadoImpl.getUltimaConsulta(work);
            consultarDDA(work, ultConsulta);
        }
    }

    /**
     * A token failure raises E.ERP.2072.001 and a failed page raises E.ERP.2072.002, each carrying
     * the bank's error text. BankException and BankNotSupportedException become E.ERP.0354.001 and
     * E.ERP.0354.004 with the exception message.
     */
    private void consultarDDA(WorkspaceBanco work, DebitoDiretoAutorizado ultConsulta) throws ExceptionInvalidData {
        try {
            // A new BankDDAPayments is created per workspace, and the token it issues is reused
            // for every page request below.
            BankDDAPayments factory = new BankDDAPayments();
            BankCredentials credentials = helperWorkspaceBanco.getCredentials(work);

            ProcessResult<BankCredentials, BankToken> token = factory.getToken(credentials);
            if (!token.isOk()) {
                throw new ExceptionInvalidData("E.ERP.2072.001", token.getErrorsAsString());
            }

            // Both ends come from the current time, so a first run on day D asks for due dates
            // from D-30 through D+180. Only the start is overridden when a previous query exists.
            Date initialDueDate = ToolDate.previousDays(new Date(), 30);
            Date finalDate = ToolDate.nextDays(new Date(), 180);

            if (ultConsulta != null) {
                // After the first query, the start becomes 30 days before the time the last query
                // was recorded, so slips issued since then are still retrieved. For example, a run
                // on day D is followed by a run whose window starts at D-30.
                initialDueDate = ToolDate.previousDays(ultConsulta.getDataCadastro(), 30);
            }

            ProcessResult<DDAParams, DDA> result;
            DDAParams params = new DDAParams();
            params.setInitialDueDate(ToolDate.formatarLocalDate(initialDueDate));
            params.setFinalDueDate(ToolDate.formatarLocalDate(finalDate));
            params.setWorkspaceId(work.getWorkspaceBancoId());

            // pages through the slips until an empty page is returned
            int page = 1;
            do {

                // Page numbers start at 1, and the same params object is reused with only its page
                // number changing between requests.
                params.setPageNumber(page);
                result = factory.getSlips(token.getResult(), params);

                if (!result.isOk()) {
                    throw new ExceptionInvalidData("E.ERP.2072.002", result.getErrorsAsString());
                }

                // A new header record is saved for every page, including the final empty one. If
                // pages 1 and 2 hold slips and page 3 is empty, three records are saved and the
                // third has no items.
                DebitoDiretoAutorizado vo = new DebitoDiretoAutorizado();
                vo.setDataCadastro(new Date());
                // This stores the end of the window, not the time of the query. The next run derives
                // its start date from dataCadastro.
                vo.setDataConsulta(finalDate);
                vo.setDescricao(work.toString());
                vo.setEmpresa(work.getEmpresa());
                vo.setGrupoEmpresa(work.getGrupoEmpresa());
                vo.setWorkspaceBanco(work);

                List<DebitoDiretoAutorizadoItem> itens = new LinkedList<>();
                for (DDA.Title title : result.getResult().getTitles()) {

                    DebitoDiretoAutorizadoItem item = new DebitoDiretoAutorizadoItem();
                    item.setCodigo(title.getCode());
                    item.setDataLimitePagamento(ToolDate.asDate(title.getPaymentLimitDate()));
                    item.setDataVencimento(ToolDate.asDate(title.getDueDate()));
                    // Beneficiary and final beneficiary may be absent from a title; when they are,
                    // their document and name stay unset on the item.
                    if (title.getBeneficiary() != null) {
                        item.setDocumentoBeneficiario(title.getBeneficiary().getDocumentNumber());
                        item.setNomeBeneficiario(title.getBeneficiary().getName());
                    }
                    if (title.getFinalBeneficiary() != null) {
                        item.setDocumentoBeneficiarioFinal(title.getFinalBeneficiary().getDocumentNumber());
                        item.setNomeBeneficiarioFinal(title.getFinalBeneficiary().getName());
                    }
                    item.setNumeroDocumentoPagamento(title.getPayerDocumentNumber());
                    item.setValorNominal(title.getNominalValue());
                    // Each item points back to its header, so both sides of the link are set
                    // before saveOrUpdate.
                    item.setDebitoDiretoAutorizado(vo);

                    itens.add(item);
                }
                vo.setItens(itens);

                serviceDebitoDiretoAutorizadoImpl.saveOrUpdate(vo);

                page++;

            } while (result.isOk() && !result.getResult().getTitles().isEmpty());

        } catch (BankException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.001", ex.getMessage());
        } catch (BankNotSupportedException ex) {
            throw new ExceptionInvalidData("E.ERP.0354.004", ex.getMessage());
        }
    }

}
